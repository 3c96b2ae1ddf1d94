/*
 * Child component of the application graph. It exposes the config repository, the REST API and
 * branding data, creates session components from their two modules, and injects into the Firebase
 * messaging service.
 */
package online.lanvavex.app.presentation.di;

import online.lanvavex.app.data.net.RestApi;
import online.lanvavex.app.data.push.firebase.LanvavexFirebaseMessagingService;
import online.lanvavex.app.data.repository.BrandingDataRepository;
import online.lanvavex.app.data.repository.ConfigRepository;

public interface ConfigComponent {

    ConfigRepository getConfigRepository();
    RestApi getBackendService();
    BrandingDataRepository getBrandingDataRepository();

    // Dependent component
    SessionComponent plusSessionComponent(SessionModule sessionModule,
                                                 SessionDomainModule sessionDomainModule);

    void inject(LanvavexFirebaseMessagingService lanvavexFirebaseMessagingService);
}
