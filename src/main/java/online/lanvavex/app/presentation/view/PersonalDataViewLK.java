/*
 * Declares the personal-data screen's presenter-facing calls: password inputs, profile, bonus and
 * invitation display, password-change progress, success and error, and logout.
 * PersonalDataViewLK$$State queues these calls.
 */
package online.lanvavex.app.presentation.view;

import com.arellomobile.mvp.MvpView;

import online.lanvavex.app.DataModels.BrandingInfo;
import online.lanvavex.app.DataModels.PersonalData;

public interface PersonalDataViewLK extends MvpView {
    void setupInput(String newPassword, String passwordConfirmation);

    void showPersonalData(PersonalData personalData);

    void showBonusesInfo(BrandingInfo brandingInfo);

    void showInvitationLink(String invitationLink);

    void showPasswordChangingState(boolean isPasswordChangingState);

    void showPasswordChangedSuccessfullyMessage();

    void showPasswordChangeError(int errorCode, String message);

    void logout();
}
