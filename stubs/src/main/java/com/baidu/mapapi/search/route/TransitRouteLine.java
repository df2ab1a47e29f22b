/* Stand-in for the Baidu map SDK's TransitRouteLine: one route, its steps, its time in seconds and its length in metres. */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine {
	private final List<TransitStep> steps = new ArrayList<TransitStep>();
	private int duration;
	private int distance;

	public int getDuration() {
		return duration;
	}

	public int getDistance() {
		return distance;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	void addStep(String instructions, int metres, int seconds) {
		steps.add(new TransitStep(instructions));
		distance += metres;
		duration += seconds;
	}

	public static class TransitStep {
		private final String instructions;

		TransitStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
