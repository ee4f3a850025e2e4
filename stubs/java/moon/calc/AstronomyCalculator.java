// Stand-in (stubs/) for the outside moon.calc library, which no registry serves. It hands the
// computation to commons-suncalc and answers the position in the lunar cycle: 0 = new moon,
// 0.5 = full moon, 1 = new moon again.
package moon.calc;

import org.shredzone.commons.suncalc.MoonIllumination;

import java.util.Calendar;

public class AstronomyCalculator {

	public Result compute(Calendar cal) {
		// getPhase() is in degrees: -180 = new moon, 0 = full moon, 180 = new moon.
		MoonIllumination moon = MoonIllumination.compute().on(cal).execute();
		return new Result((moon.getPhase() + 180) / 360);
	}

	public static class Result {
		private final double illumination;

		Result(double illumination) {
			this.illumination = illumination;
		}

		public double getIllumination() {
			return illumination;
		}
	}
}
