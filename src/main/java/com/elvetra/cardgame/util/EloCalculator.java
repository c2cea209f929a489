package com.elvetra.cardgame.util;

/**
 * Elo-style update on a 120-point scale. It fills newRating on both PlayerRating objects and
 * leaves rating unchanged. Weights must be nonzero, because the change is divided by them.
 */
public class EloCalculator {
	public static void updateRatings(PlayerRating ratings1, PlayerRating ratings2, int ratings1Weight, int ratings2Weight)
	{
		double change = 0.0d;
		
		boolean firstWins = false;
		
		// A higher score is a win. With equal scores and equal ratings, change stays 0 and both new
		// ratings equal the old ones.
		if (ratings1.score != ratings2.score) {
			if (ratings1.score > ratings2.score) {
				// change is 120 minus the winner's expected share times 120, rounded. With equal
				// ratings the share is 0.5, so change = 120 - 60 = 60.
				change = 120L - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings2.rating - ratings1.rating) / 400.0d)) * 120.0d));
				
				firstWins = true;
			} else {
				change = 120L - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings1.rating - ratings2.rating) / 400.0d)) * 120.0d));
				
				firstWins = false;
			}
		} else if (ratings1.rating != ratings2.rating) {
			if (ratings1.rating > ratings2.rating) {
				// change is the gap between the rounded expected shares. For 1600 vs 1400,
				// 91 - 29 = 62, so ratings1 loses 62 / ratings1Weight.
				change = ((120.0d - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings1.rating - ratings2.rating) / 400.0d)) * 120.0d))) -
					(120.0d - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings2.rating - ratings1.rating) / 400.0d)) * 120.0d))));
				
				firstWins = false;
			} else {
				change = ((120.0d - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings2.rating - ratings1.rating) / 400.0d)) * 120.0d))) -
					(120.0d - Math.round((1.0d / (1.0d + Math.pow(10.0d, (ratings1.rating - ratings2.rating) / 400.0d)) * 120.0d))));
				
				firstWins = true;
			}
		}
		
		if (firstWins) {
			ratings1.newRating = ratings1.rating + (change / ratings1Weight);
			ratings2.newRating = ratings2.rating - (change / ratings2Weight);
		} else {
			ratings1.newRating = ratings1.rating - (change / ratings1Weight);
			ratings2.newRating = ratings2.rating + (change / ratings2Weight);
		}
	}
}
