// Stand-in for Batch Unlock's listener: called when an offer is redeemed.
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
