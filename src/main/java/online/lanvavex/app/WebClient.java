package online.lanvavex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import online.lanvavex.app.data.repository.UserSettingsRepository;
import online.lanvavex.app.presentation.di.Injector;

import org.json.JSONObject;

import ru.matreshcar.app.R;

/**
 * Singleton HTTP wrapper over OkHttp. Requests whose URL starts with the server URL get the
 * session cookie and an Accept-Language header, and their Set-Cookie headers and error bodies are
 * processed.
 */
public class WebClient {
    private static WebClient _Default;
    public Context _Context;
    public String captchaCookie;
    private String _ServerSessionId = "";
    private UserSettingsRepository mUserSettingsRepository;
    private OkHttpClient client;

    private ResponseCallback mResponseCallback;

    private WebClient(Context context) {
        _Context = context;

        // A failure reading preferences or resolving the repository is only logged, and
        // construction goes on.
        try {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_Context);
            this._ServerSessionId = sharedPreferences.getString("sessid", "");
            mUserSettingsRepository = Injector.getInstance().provideApplicationComponent().getUserSettingsRepository();
        } catch (Exception ex) {
            Log.e("lanvavex", ex.getMessage());
        }

        client = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and write timeouts are 60 seconds each. The connect timeout stays at the OkHttp
        // default.
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        client = builder.build();
    }

    /**
     * Получение объекта запросов к веб-серверу. Контекст обязательно должен быть
     * той активити, откуда был сделан запрос, а не Application и т.д., потому что
     * дальше из контекста достаются настройки.
     *
     * @param context Контекст, из которого вызвана функция.
     * @return Либо уже существующий объект запроса к сайту, либо новый объект,
     * если не существует.
     */
    public static synchronized WebClient getDefault(Context context) {
        // The instance is created lazily. The method is synchronized so that concurrent first
        // calls create only one instance.
        if (_Default == null)
            _Default = new WebClient(context);

        // The context is replaced on every call, so dialogs and preferences use whichever context
        // was passed last.
        _Default._Context = context;

        return _Default;
    }

    /**
     * Отпраление запроса на сервер с указанием заранее заданных заголовков
     *
     * @param urlparameters      Параметры запроса, включая адрес страницвы, на
     *                           которую посылается запрос, через слэш - то, что требуется.
     * @param isPost             Если значение true, то используется метод POST.
     *                           Иначе используется метод GET (передача данных посредством
     *                           параметров в строке URL параметр)
     * @return Интерфейс сведений возвращённых в потоке ответов веб-сервера.
     */
    public Response executeHttpRequestToServer(String urlparameters, boolean isPost, Request.Builder headers,
            RequestBody requestBody) {
        String parameters = urlparameters;
        // Ensures a single leading slash, e.g. "api/cars" becomes server URL + "/api/cars".
        if (!urlparameters.startsWith("/")) {
            parameters = "/" + urlparameters;
        }
        return executeHttpRequestWithRequestBody(Constants.getServerUrl() + parameters, isPost, headers, requestBody);

    }

    /**
     * Отпраление запроса на сервер с указанием заранее заданных заголовков
     *
     * @param urlparameters      Параметры запроса, включая адрес страницы, на
     *                           которую посылается запрос, через слэш - то, что требуется.
     * @param isPost             Если значение true, то используется метод POST.
     *                           Иначе используется метод GET (передача данных посредством
     *                           параметров в строке URL параметр)
     * @return Интерфейс сведений возвращённых в потоке ответов веб-сервера.
     */
    public Response executeHttpRequestWithRequestBody(String urlparameters, boolean isPost, Request.Builder headers,
            RequestBody requestBody) {
        String method = "GET";
        if (isPost) {
            method = "POST";
        }
        return executeHttpRequestWithRequestBody(urlparameters, method, headers, requestBody);
    }

    /**
     * Отпраление запроса на сервер с указанием заранее заданных заголовков
     *
     * @param urlparameters      Параметры запроса, включая адрес страницвы, на
     *                           которую посылается запрос, через слэш - то, что требуется.
     * @param method             Метод HTTP
     * @return Интерфейс сведений возвращённых в потоке ответов веб-сервера.
     */
    private Response executeHttpRequestWithRequestBody(String urlparameters, String method, Request.Builder headers,
            RequestBody requestBody) {
        // A null or empty method falls back to GET.
        if (TextUtils.isEmpty(method)) {
            Log.w("lanvavex", "The 'method' parameter is empty, using GET by default");
            method = "GET";
        }

        // A builder passed in is changed in place, and addHeader appends, so reusing one builder
        // repeats the Cookie and Accept-Language headers.
        if (headers == null) {
            headers = new Request.Builder();
        }

        headers.url(urlparameters);

        // Only URLs on the server get the session cookie and the language header. Other hosts get
        // a bare request.
        boolean isRequestToServer = urlparameters.startsWith(Constants.getServerUrl());
        if (isRequestToServer) {

            // Sign-up requests also carry captchaCookie after the session cookie.
            if (urlparameters.contains("sign-up")) {
                headers.addHeader("Cookie", "sessid=" + mUserSettingsRepository.getSessionId() + "; " + captchaCookie);
                // Locale.toString() gives "en_US", which becomes "en-US".
                headers.addHeader("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
            } else {
                headers.addHeader("Cookie", "sessid=" + mUserSettingsRepository.getSessionId());
                headers.addHeader("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
            }

        }

        // OkHttp rejects POST without a body and GET with one, so every non-GET request gets an
        // empty text/plain body when none is given.
        if (requestBody == null && !"get".equals(method.toLowerCase())) {
            requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), "");
        }
        headers.method(method, requestBody);

        Request request = headers.build();

        Response response = null;

        try {
            // This is a synchronous call, so Android forbids it on the main thread.
            response = client.newCall(request).execute();

            if (isRequestToServer) {
                List<String> cookies = response.headers("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        // For "sessid=abc; Path=/" the split on "=" gives ["sessid", "abc; Path"],
                        // and the split on ";" then gives "abc".
                        String[] nameValuePair = cookie.split("=");

                        if (nameValuePair.length > 1 && "sessid".equals(nameValuePair[0])) {
                            String[] sessionId = nameValuePair[1].split(";");
                            _ServerSessionId = sessionId[0].trim();
                            try {
                                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(_Context).edit();
                                edit.putString("sessid", _ServerSessionId);

                                // commit() writes synchronously, unlike apply().
                                edit.commit();

                                UserSettingsRepository settingsRepository = Injector.getInstance()
                                        .provideApplicationComponent()
                                        .getUserSettingsRepository();
                                settingsRepository.setSessionId(_ServerSessionId);
                            } catch (Exception ex) {
                                Log.e("lanvavex", ex.getMessage());
                            }

                        }
                    }
                }

                // string() consumes the body, so callers cannot read the body of an unsuccessful
                // server response again.
                if (!response.isSuccessful()) {
                    final String responseBodyJsonStr = response.body().string();
                    if (!TextUtils.isEmpty(responseBodyJsonStr)) {
                        try {

                            // The body is expected to be a JSON object with "message". Any other
                            // body throws, and the error is only logged.
                            JSONObject responseBodyJson = new JSONObject(responseBodyJsonStr);

                            final String message = responseBodyJson.optString("message");
                            Log.d("lanvavex", "Response message " + message);

                            if (!TextUtils.isEmpty(message)) {
                                // Responses with code 401, 403 or 423 produce neither a dialog nor
                                // a callback.
                                if (response.code() != 401 && response.code() != 403 && response.code() != 423) {
                                    // Сообщение сервера показывается только если контекст - активити
                                    if (Activity.class.isAssignableFrom(_Context.getClass())) {
                                        ((Activity) _Context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    new AlertDialog.Builder(_Context)
                                                            .setTitle(_Context.getString(R.string.message))
                                                            .setNegativeButton(android.R.string.ok,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                        }
                                                                    }).setMessage(message).show();
                                                } catch (Exception ex) {
                                                    Log.e("lanvavex", ex.getMessage());
                                                }
                                            }
                                        });
                                    }
                                    // Runs on the request thread and also fires when no dialog was
                                    // shown because the context is not an activity.
                                    if (mResponseCallback != null) {
                                        mResponseCallback.onResponseMessageError(message);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("lanvavex", ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // If execute() throws, null is returned. An exception raised after execute() still
            // returns the response.
            Log.e("lanvavex", "Could not complete request to url '" + urlparameters + "': " + ex.getMessage());
        }
        return response;
    }

    /**
     * Reads the repository's session id, not _ServerSessionId.
     */
    public String getSessionId() {
        return mUserSettingsRepository.getSessionId();
    }

    /**
     * Receives the server's error message for unsuccessful responses other than 401, 403 and 423.
     */
    public interface ResponseCallback {
        void onResponseMessageError(String message);
    }
}
