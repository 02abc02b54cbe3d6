package model;

/** The ad a video view shows, as handed to its event listener. */
public class AdItem {
}
