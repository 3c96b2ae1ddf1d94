package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moxy's lookup table, which moxy-compiler would generate; no annotation processor runs in this
 * build. The hosts, binders and view states are named, not referenced, so that this class compiles
 * while a host still waits for a class of its own; a name whose class is not in the build answers
 * null, as an unknown class does.
 * <p>
 * MvpProcessor asks getPresenterBinders for a host's class and then for each superclass until one
 * answers non-null. MvpPresenter's constructor asks getViewState with its own runtime class; a
 * presenter subclass gets the state of the nearest listed superclass. ViewCommands asks getStrategy
 * for each command's strategy class.
 */
public final class MoxyReflector {

    private static final String APP = "online.lanvavex.app.";

    /** Presenter class name to the name of its view state or of its ViewStateProvider. */
    private static final Map<String, String> sViewStates = new HashMap<>();

    /** Host class name to the name of its presenters binder. */
    private static final Map<String, String> sPresenterBinderNames = new HashMap<>();

    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    // RegionSelectionActivity's presenter is LocationFragmentPresenter.
    static {
        String view = APP + "presentation.view.";
        String presenter = APP + "presentation.presenter.";
        String activity = APP + "presentation.activity.";

        sViewStates.put(APP + "Dialog.LocationFragmentPresenter", APP + "Dialog.LocationFragmentPresenter$$ViewStateProvider");
        sViewStates.put(presenter + "PersonalDataPresenter", presenter + "PersonalDataPresenter$$ViewStateProvider");
        sViewStates.put(presenter + "BankCardsPresenter", view + "BankCardsView$$State");
        sViewStates.put(presenter + "CarReportPresenter", view + "CarReportView$$State");
        sViewStates.put(presenter + "LoadingPresenter", view + "LoadingView$$State");
        sViewStates.put(presenter + "MapPresenter", view + "MapView$$State");
        sViewStates.put(presenter + "MyTripsPresenter", view + "MyTripsView$$State");
        sViewStates.put(presenter + "OrderCompletePresenter", view + "OrderCompleteView$$State");
        sViewStates.put(presenter + "OrderDetailsPresenter", view + "OrderDetailsView$$State");
        sViewStates.put(presenter + "PasswordLoginPresenter", view + "LoginView$$State");
        sViewStates.put(presenter + "PersonalDataPresenterLK", view + "PersonalDataViewLK$$State");
        sViewStates.put(presenter + "PromoPresenter", view + "PromoView$$State");
        sViewStates.put(presenter + "RateAppPresenter", view + "RateAppView$$State");
        sViewStates.put(presenter + "RateSelectPresenter", presenter + "RateSelectView$$State");
        sViewStates.put(presenter + "RefuelingPresenter", view + "RefuelingView$$State");
        sViewStates.put(presenter + "RegistrationPresenter", view + "RegistrationView$$State");
        sViewStates.put(presenter + "SmsLoginPresenter", view + "SignInViewState");
        sViewStates.put(presenter + "SmsVerificationPresenter", view + "SmsVerificationViewState");
        sViewStates.put(presenter + "VoucherPresenter", view + "VoucherView$$State");

        sPresenterBinderNames.put(APP + "Activities.LoadingActivity", APP + "Activities.LoadingActivityPresentersBinder");
        sPresenterBinderNames.put(APP + "Activities.MapActivity", APP + "Activities.MapActivity$$PresentersBinder");
        sPresenterBinderNames.put(APP + "Activities.OrderCompleteActivity", APP + "Activities.OrderCompleteActivity$$PresentersBinder");
        sPresenterBinderNames.put(APP + "Activities.PasswordLoginActivity", APP + "Activities.PasswordLoginActivity$$PresentersBinder");
        sPresenterBinderNames.put(APP + "Dialog.LocationFragment", APP + "Dialog.LocationFragment$$PresentersBinder");
        sPresenterBinderNames.put(APP + "PersonalDataActivityLK", APP + "PersonalDataActivityLK$$PresentersBinder");
        sPresenterBinderNames.put(APP + "RateSelector.RateSelectDialogFragment", APP + "RateSelector.RateSelectDialogFragment$$PresentersBinder");
        sPresenterBinderNames.put(activity + "BankCardsActivity", activity + "BankCardsActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "CarReportDialogFragment", activity + "CarReportDialogFragment$$PresentersBinder");
        sPresenterBinderNames.put(activity + "MyTripsActivity", activity + "MyTripsActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "OrderDetailsActivity", activity + "OrderDetailsActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "PersonalDataActivity", activity + "PersonalDataActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "PromoActivity", activity + "PromoActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "RateAppDialog", activity + "RateAppDialog$$PresentersBinder");
        sPresenterBinderNames.put(activity + "RefuelingActivity", activity + "RefuelingActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "RegionSelectionActivity", activity + "RegionSelectionActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "RegistrationActivity", activity + "RegistrationActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "SmsLoginActivity", activity + "SmsLoginActivityPresentersBinder");
        sPresenterBinderNames.put(activity + "SmsVerificationActivity", activity + "SmsVerificationActivity$$PresentersBinder");
        sPresenterBinderNames.put(activity + "VoucherActivity", activity + "VoucherActivityPresentersBinder");

        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
        sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /** A new instance of the named class, or null when the build lacks it. */
    private static Object newInstance(String className, ClassLoader loader) {
        try {
            return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create " + className, e);
        }
    }

    /** A fresh view state for each presenter instance. */
    public static Object getViewState(Class<?> presenterClass) {
        for (Class<?> c = presenterClass; c != null; c = c.getSuperclass()) {
            String name = sViewStates.get(c.getName());
            if (name != null) {
                Object state = newInstance(name, c.getClassLoader());
                if (state instanceof ViewStateProvider) {
                    return ((ViewStateProvider) state).getViewState();
                }
                return state;
            }
        }
        return null;
    }

    /** The binders of the host, made once per host class. */
    public static synchronized List<Object> getPresenterBinders(Class<?> delegated) {
        if (!sPresenterBinders.containsKey(delegated)) {
            String name = sPresenterBinderNames.get(delegated.getName());
            Object binder = name == null ? null : newInstance(name, delegated.getClassLoader());
            sPresenterBinders.put(delegated, binder == null ? null : Collections.singletonList(binder));
        }
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
