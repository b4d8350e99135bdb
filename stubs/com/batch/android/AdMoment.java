// Stand-in for Batch's ad moment: the moment an ad is shown for; the formats only pass it on.
package com.batch.android;

public class AdMoment {
}
