// Stand-in for a Batch Unlock offer.
package com.batch.android;

public class Offer {
}
