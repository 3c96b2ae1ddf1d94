/*
 * Fills the UserSettingsRepository field of an InstallReferrerReceiver under Dagger's
 * MembersInjector contract. injectMembers takes a value from the provider on each call and passes
 * it to the static setter, which assigns the field directly. The field must therefore be visible
 * within this package.
 */
package online.lanvavex.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import online.lanvavex.app.data.repository.UserSettingsRepository;

public final class InstallReferrerReceiver_MembersInjector implements MembersInjector<InstallReferrerReceiver>
{
    private final Provider<UserSettingsRepository> mUserSettingsRepositoryProvider;

    public InstallReferrerReceiver_MembersInjector(Provider<UserSettingsRepository> mUserSettingsRepositoryProvider) {

        this.mUserSettingsRepositoryProvider = mUserSettingsRepositoryProvider;
    }

    public static MembersInjector<InstallReferrerReceiver> create(Provider<UserSettingsRepository> mUserSettingsRepositoryProvider) {
        return new InstallReferrerReceiver_MembersInjector(mUserSettingsRepositoryProvider);
    }

    @Override
    public void injectMembers(InstallReferrerReceiver instance) {
        injectMUserSettingsRepository(instance, this.mUserSettingsRepositoryProvider.get());
    }


    /**
     * Static, so a caller that already holds a repository can set the field without a Provider.
     */
    public static void injectMUserSettingsRepository(InstallReferrerReceiver instance, UserSettingsRepository mUserSettingsRepository) {
        instance.mUserSettingsRepository = mUserSettingsRepository;
    }
}
