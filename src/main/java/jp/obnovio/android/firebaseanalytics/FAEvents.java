/*
 * Defines analytics events as objects that carry a string resource id for the event name and a
 * parameter Bundle, and FAEventManager.logFAEvent resolves the id to a name and logs the bundle.
 * The onboarding subclasses differ only in which of two labels they use, impression or close, and
 * in the onboarding_type value put into their bundle.
 */
package jp.obnovio.android.firebaseanalytics;

import android.os.Bundle;

import jp.obnovio.android.R;

public final class FAEvents {
	public abstract static class FAEvent {
		private final int resId;

		public FAEvent(int resId) {
			this.resId = resId;
		}

		public int getResId() {
			return resId;
		}

		public abstract Bundle getParams();
	}

	/**
	 * The bundle is built once in the constructor, and getParams returns that same instance each
	 * time, so any change a caller makes to it stays with the event.
	 */
	private abstract static class OnboardingEvent extends FAEvent {
		private final Bundle params;

		public OnboardingEvent(String onboardingType, int resId) {
			super(resId);
			this.params = new Bundle();
			params.putString("onboarding_type", onboardingType);
		}

		@Override
		public Bundle getParams() {
			return params;
		}
	}

	private abstract static class OnboardingImpEvent extends OnboardingEvent {
		public OnboardingImpEvent(String onboardingType) {
			super(onboardingType, R.string.fa_onboarding_imp_event_label);
		}
	}

	private abstract static class OnboardingCloseEvent extends OnboardingEvent {
		public OnboardingCloseEvent(String onboardingType) {
			super(onboardingType, R.string.fa_onboarding_close_event_label);
		}
	}

	/**
	 * Passes null, so onboarding_type is stored with a null value; the protected constructor
	 * limits creation to this package and subclasses.
	 */
	public static class MultiProfileOnboardingImpEvent extends OnboardingImpEvent {
		protected MultiProfileOnboardingImpEvent() {
			super(null);
		}
	}

	public static class MultiProfileOnboardingCloseEvent extends OnboardingCloseEvent {
		protected MultiProfileOnboardingCloseEvent() {
			super(null);
		}
	}

	public static class FavoriteOnboardingImpEvent extends OnboardingImpEvent {
		protected FavoriteOnboardingImpEvent() {
			super(null);
		}
	}

	public static class FavoriteOnboardingCloseEvent extends OnboardingCloseEvent {
		protected FavoriteOnboardingCloseEvent() {
			super(null);
		}
	}

	public static class WatchPartyOnboardingImpEvent extends OnboardingImpEvent {
		protected WatchPartyOnboardingImpEvent() {
			super(null);
		}
	}

	public static class WatchPartyOnboardingCloseEvent extends OnboardingCloseEvent {
		protected WatchPartyOnboardingCloseEvent() {
			super(null);
		}
	}

	public static class EpgOnboardingImpEvent extends OnboardingImpEvent {
		protected EpgOnboardingImpEvent() {
			super(null);
		}
	}

	public static class EpgOnboardingCloseEvent extends OnboardingCloseEvent {
		protected EpgOnboardingCloseEvent() {
			super(null);
		}
	}

	public static class DownloadOnboardingImpEvent extends OnboardingImpEvent {
		protected DownloadOnboardingImpEvent() {
			super(null);
		}
	}

	public static class DownloadOnboardingCloseEvent extends OnboardingCloseEvent {
		protected DownloadOnboardingCloseEvent() {
			super(null);
		}
	}

	public static class HuluStoreOnboardingImpEvent extends OnboardingImpEvent {
		public HuluStoreOnboardingImpEvent() {
			// Only the two store events can be built from any package, and only they carry a
			// non-null onboarding_type.
			super("Huluストア");
		}
	}

	public static class HuluStoreOnboardingCloseEvent extends OnboardingCloseEvent {
		public HuluStoreOnboardingCloseEvent() {
			// The concatenation yields the same string as the impression event above, so both
			// events report one onboarding_type.
			super("Hulu" + "ストア");
		}
	}
}
