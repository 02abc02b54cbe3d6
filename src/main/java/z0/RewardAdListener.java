/*
 * Callback interface through which a reward video reports its lifecycle and whether the reward was
 * verified; every method is abstract, so an implementer must handle all of them, errors included.
 */
package z0;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABRewardInfo;

public interface RewardAdListener {
    void onAdShow();

    void onAdClick(ABAdNativeData adNativeData);

    void onRewardVerify(boolean verified, ABRewardInfo rewardInfo);

    void onVideoComplete();

    void onAdClose();

    void onVideoError(int code, String message);
}
