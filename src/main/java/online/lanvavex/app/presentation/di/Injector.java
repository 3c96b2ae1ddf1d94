/*
 * Holds the app's Dagger components in one process-wide instance and builds them lazily as a tree.
 * The application component comes first, then the config component as its child and the session
 * component as the config component's child. Each screen-level component is a child of the session
 * component. A provide method returns the cached component or builds it from its parent's provide
 * method, so asking for a leaf builds every missing ancestor. buildApplicationComponent must run
 * before anything else: until then provideApplicationComponent returns null and building the
 * config component fails. destroyConfigComponent drops the config component and also cascades
 * through the session and every screen component, cleaning the session repository on the way.
 */
package online.lanvavex.app.presentation.di;

import android.app.Application;
import android.util.Log;

public class Injector {

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static final Injector INSTANCE = new Injector();
    
    /**
     * Stays null until buildApplicationComponent runs. It is never cleared by the destroy methods.
     */
    private ApplicationComponent mApplicationComponent;

    private ConfigComponent mConfigComponent;
    private SessionComponent mSessionComponent;

    private LoadingComponent mLoadingComponent;
    private RegionSelectionComponent mRegionSelectionComponent;
    private LoginComponent mLoginComponent;
    private RegistrationComponent mRegistrationComponent;
    private MapComponent mMapComponent;
    private OrderCompleteComponent mOrderCompleteComponent;
    private MyTripsComponent mMyTripsComponent;
    private OrderDetailsComponent mOrderDetailsComponent;
    private CarReportComponent mCarReportComponent;

    private Injector() {
    }

    public static Injector getInstance() {
        return INSTANCE;
    }

    // ApplicationComponent
    public void buildApplicationComponent(Application app) {
        ApplicationModule applicationModule = new ApplicationModule(app);
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(applicationModule)
                .build();
        Log.d("lanvavex", "ApplicationComponent built");
    }

    public ApplicationComponent provideApplicationComponent() {
        return mApplicationComponent;
    }

    // ConfigComponent
    public ConfigComponent provideConfigComponent() {
        // Built at most once per lifetime. After destroyConfigComponent, the next call builds a
        // fresh one.
        if (mConfigComponent == null) {
            ConfigModule configModule = new ConfigModule();
            mConfigComponent = this.provideApplicationComponent().plusConfigComponent(configModule);

            Log.d("lanvavex", "ConfigComponent built");
        }
        return mConfigComponent;
    }

    public void destroyConfigComponent() {
        this.mConfigComponent = null;
        Log.d("lanvavex", "ConfigComponent destroyed");
        // Child components are built from this one, so they are dropped along with it.
        destroySessionComponent();
    }

    // SessionComponent
    public SessionComponent provideSessionComponent() {
        if (mSessionComponent == null) {
            SessionModule sessionModule = new SessionModule();
            SessionDomainModule sessionDomainModule = new SessionDomainModule();
            // Goes through provideConfigComponent, so calling this after a destroy also rebuilds
            // the config component.
            mSessionComponent = this.provideConfigComponent().plusSessionComponent(sessionModule, sessionDomainModule);
            Log.d("lanvavex", "SessionComponent built");
        }
        return mSessionComponent;
    }

    private void destroySessionComponent() {
        if (mSessionComponent != null) {
            // The session repository is cleaned before the reference is dropped, and only when a
            // session component exists.
            mSessionComponent.getSessionRepository().clean();
        }
        mSessionComponent = null;
        Log.d("lanvavex", "SessionComponent destroyed");
        destroyLoadingComponent();
        // Region selection has no destroy method of its own, so its field is cleared directly.
        mRegionSelectionComponent = null;
        destroyLoginComponent();
        destroyRegistrationComponent();
        destroyMapComponent();
        destroyOrderCompleteComponent();
        destroyMyTripsComponent();
        destroyOrderDetailsComponent();
        destroyCarReportComponent();
    }

    // LoadingComponent
    public LoadingComponent provideLoadingComponent() {
        if (mLoadingComponent == null) {
            LoadingModule loadingModule = new LoadingModule();
            mLoadingComponent = this.provideSessionComponent().plusLoadingComponent(loadingModule);
            Log.d("lanvavex", "LoadingComponent built");
        }
        return mLoadingComponent;
    }

    public void destroyLoadingComponent() {
        this.mLoadingComponent = null;
        Log.d("lanvavex", "LoadingComponent destroyed");
    }


    // LoginComponent
    public LoginComponent provideLoginComponent() {

        if (mLoginComponent == null) {
            LoginModule loginModule = new LoginModule();
            mLoginComponent = this.provideSessionComponent().plusLoginComponent(loginModule);
            Log.d("lanvavex", "LoginComponent built");
        }
        return mLoginComponent;

    }

    public void destroyLoginComponent() {
        this.mLoginComponent = null;
        Log.d("lanvavex", "LoginComponent destroyed");
    }
    // RegionSelectionComponent

    public RegionSelectionComponent provideRegionSelectionComponent() {

        if (mRegionSelectionComponent == null) {
            RegionSelectionModule regionSelectionModule = new RegionSelectionModule();
            mRegionSelectionComponent = this.provideSessionComponent().plusRegionSelectionComponent(regionSelectionModule);
            Log.d("lanvavex", "RegistrationComponent built");
        }
        return mRegionSelectionComponent;

    }
    /**
     * Like its siblings, this caches one instance until destroyRegistrationComponent or a session
     * teardown.
     */
    public RegistrationComponent provideRegistrationComponent() {

        if (mRegistrationComponent == null) {
            RegistrationModule registrationModule = new RegistrationModule();
            mRegistrationComponent = this.provideSessionComponent().plusRegistrationComponent(registrationModule);
            Log.d("lanvavex", "RegistrationComponent built");
        }
        return mRegistrationComponent;

    }

    public void destroyRegistrationComponent() {
        this.mRegistrationComponent = null;
        Log.d("lanvavex", "RegistrationComponent destroyed");
    }

    // MapComponent
    public MapComponent provideMapComponent() {

        if (mMapComponent == null) {
            MapModule mapModule = new MapModule();
            mMapComponent = this.provideSessionComponent().plusMapComponent(mapModule);
            Log.d("lanvavex", "MapComponent built");
        }
        return mMapComponent;

    }

    public void destroyMapComponent() {
        this.mMapComponent = null;
        Log.d("lanvavex", "MapComponent destroyed");
    }

    // OrderCompleteComponent
    public OrderCompleteComponent provideOrderCompleteComponent() {

        if (mOrderCompleteComponent == null) {
            OrderCompleteModule module = new OrderCompleteModule();
            mOrderCompleteComponent = this.provideSessionComponent().plusOrderCompleteComponent(module);
            Log.d("lanvavex", "OrderCompleteComponent built");
        }
        return mOrderCompleteComponent;
    }

    public void destroyOrderCompleteComponent() {
        this.mOrderCompleteComponent = null;
        Log.d("lanvavex", "OrderCompleteComponent destroyed");
    }

    // MyTripsComponent
    public MyTripsComponent provideMyTripsComponent() {

        if (mMyTripsComponent == null) {
            MyTripsModule module = new MyTripsModule();
            mMyTripsComponent = this.provideSessionComponent().plusMyTripsComponent(module);
            Log.d("lanvavex", "MyTripsComponent built");
        }
        return mMyTripsComponent;
    }

    public void destroyMyTripsComponent() {
        this.mMyTripsComponent = null;
        Log.d("lanvavex", "MyTripsComponent destroyed");
    }

    // OrderDetailsComponent
    public OrderDetailsComponent provideOrderDetailsComponent(String orderId) {

        // orderId only matters when the component is built. While a cached component exists, a
        // different orderId is ignored until destroyOrderDetailsComponent runs.
        if (mOrderDetailsComponent == null) {
            OrderDetailsModule module = new OrderDetailsModule(orderId);
            mOrderDetailsComponent = this.provideSessionComponent().plusOrderDetailsComponent(module);
            Log.d("lanvavex", "OrderDetailsComponent built");
        }
        return mOrderDetailsComponent;
    }

    public void destroyOrderDetailsComponent() {
        this.mOrderDetailsComponent = null;
        Log.d("lanvavex", "OrderDetailsComponent destroyed");
    }

    // CarReportComponent
    public CarReportComponent provideCarReportComponent() {
        if (mCarReportComponent == null) {
            CarReportModule module = new CarReportModule();
            mCarReportComponent = this.provideSessionComponent().plusCarReportComponent(module);
            Log.d("lanvavex", "CarReportComponent built");
        }
        return mCarReportComponent;
    }

    /**
     * Clears only this component. The session component and its other children stay cached.
     */
    public void destroyCarReportComponent() {
        this.mCarReportComponent = null;
        Log.d("lanvavex", "CarReportComponent destroyed");
    }

}
