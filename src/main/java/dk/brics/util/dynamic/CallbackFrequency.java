/*
 * Notification intervals in milliseconds, read through getMs. AbstractValue keeps IMMEDIATE (0 ms)
 * callbacks itself and gives the others to CallbackManager.
 */
package dk.brics.util.dynamic;

public enum CallbackFrequency {
	IMMEDIATE {
		@Override
		public long getMs() {
			return 0;
		}
	},
	HALF_SECOND {
		@Override
		public long getMs() {
			return 500;
		}
	},
	ONE_SECOND {
		@Override
		public long getMs() {
			return 1000;
		}
	},
	TWO_SECONDS {
		@Override
		public long getMs() {
			return 2000;
		}
	},
	FIVE_SECONDS {
		@Override
		public long getMs() {
			return 5000;
		}
	},
	TEN_SECONDS {
		@Override
		public long getMs() {
			return 10000;
		}
	};

	public abstract long getMs();
}
