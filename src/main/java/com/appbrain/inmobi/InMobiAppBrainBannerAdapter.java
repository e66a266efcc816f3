/*
 * Loads an InMobi banner for AppBrain mediation and requires an Activity context. loadBanner
 * parses account and placement ids through InMobiHelper and initializes the InMobi SDK through
 * that helper. It sizes the banner view for the screen class and forwards load success, load
 * failure and interaction to the Callback. Any setup failure returns false without calling the
 * callback, and getView returns the banner from the latest setup that passed.
 */
package com.appbrain.inmobi;

import app.tracking.status.AdStatus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cmn.AppUtil;
import cmn.DisplayUtil;

import com.appbrain.mediation.AppBrainBannerAdapter;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiAppBrainBannerAdapter implements AppBrainBannerAdapter {
	private static final String TAG = InMobiAppBrainBannerAdapter.class.getSimpleName();
	private InMobiBanner banner;

	@Override
	public boolean loadBanner(final Context context, String params, final Callback callback) {
		// Non-Activity contexts, such as an application context, are rejected and logged under the
		// AppBrain tag.
		if (!(context instanceof Activity)) {
			Log.println(Log.ERROR, "AppBrain", "The InMobi banner only works if the Context is an Activity.");
			return false;
		}
		Activity activity = (Activity) context;
		InMobiHelper.PlacementParams placement = InMobiHelper.parsePlacement(params);
		if (placement == null) {
			return false;
		}
		// After the first successful init the helper returns true without looking at accountId, so
		// a later placement with a different account reuses the first init.
		if (!InMobiHelper.initSdk(activity, placement.accountId)) {
			return false;
		}
		banner = new InMobiBanner(activity, placement.placementId);
		// Large screens get a 728x90 dp slot and others 320x50 dp; dpToPx turns these into the
		// layout params' sizes.
		if (AppUtil.isLargeScreen(context)) {
			banner.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dpToPx(728.0F), DisplayUtil.dpToPx(90.0F)));
		} else {
			banner.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dpToPx(320.0F), DisplayUtil.dpToPx(50.0F)));
		}

		banner.setListener(new InMobiBanner.BannerAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
				callback.onAdLoaded();
			}

			@Override
			public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
				// Only InMobi's NO_FILL status maps to AdStatus.NO_FILL; all other statuses report
				// ERROR.
				AdStatus status = inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL
						? AdStatus.NO_FILL : AdStatus.ERROR;
				callback.onAdFailed(status);
			}

			@Override
			public void onAdDisplayed(InMobiBanner inMobiBanner) {
			}

			@Override
			public void onAdDismissed(InMobiBanner inMobiBanner) {
			}

			// Any interaction with the banner is counted as a click.
			@Override
			public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
				callback.onAdClicked();
			}

			@Override
			public void onUserLeftApplication(InMobiBanner inMobiBanner) {
			}

			@Override
			public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
			}
		});
		// Returning true only means loading started; results come through the listener.
		banner.load();
		return true;
	}

	@Override
	public View getView() {
		return banner;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	/**
	 * Nothing is released here, and the banner field keeps its reference.
	 */
	@Override
	public void onDestroy() {
	}

}
