/* Stand-in for the Supersonic ("LanraNia") SDK (an ad service): offer wall events. */
package com.lanrania.sdk.listeners;

public interface OnOfferWallListener {
    void onOWGeneric(String type, String value);

    void onOWShowSuccess();

    void onOWShowFail(String description);

    boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOWCreditsFailed(String description);

    void onOWAdClosed();
}
