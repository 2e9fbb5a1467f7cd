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
			return (long) 500;
		}
	},
	ONE_SECOND {
		@Override
		public long getMs() {
			return (long) 1000;
		}
	},
	TWO_SECONDS {
		@Override
		public long getMs() {
			return (long) 2000;
		}
	},
	FIVE_SECONDS {
		@Override
		public long getMs() {
			return (long) 5000;
		}
	},
	TEN_SECONDS {
		@Override
		public long getMs() {
			return (long) 10000;
		}
	};

	public abstract long getMs();
}
