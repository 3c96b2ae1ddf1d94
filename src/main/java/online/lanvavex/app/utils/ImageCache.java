/*
 * Keeps one shared list of image entries, each pairing an id with a Uri, loaded from "config.json"
 * in the app's private file storage. setContext stores the context and loads the file at once.
 * Both reading and writing use that stored context, so setContext must come before any direct call
 * to updateJsonFile. Loading reads the whole file into one string, parses it as a JSON array of
 * objects with "id" and "uri" keys, and rebuilds the list from scratch.
 */
package online.lanvavex.app.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCache {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    static ImageCache _ImageCache;
    Context _Ctx;
    /**
     * A new list is assigned on every updateJsonFile, so a list obtained earlier keeps its old
     * contents.
     */
    List<ImageC> imageCList;

    private ImageCache(){

    }

    public static ImageCache getInstance(){
        if(_ImageCache ==null){
            _ImageCache = new ImageCache();
        }

        return _ImageCache;
    }

    public void setContext(Context ctx){
        _Ctx = ctx;

        updateJsonFile();
    }

    public void updateJsonFile(){
        String fileJsonConfig = readFromFile(_Ctx);

        // The list is reset before parsing. On any read or parse failure it stays empty, or keeps
        // only the entries parsed before the failing one.
        imageCList = new ArrayList<ImageC>();

        // readFromFile returns "-1" only when openFileInput yields null, and then an empty file is
        // written. A missing file makes readFromFile return "" instead, which fails the JSON parse
        // below and is only logged.
        if(fileJsonConfig.equals("-1")){
            writeToFile("", _Ctx);

        }else {
            try {
                JSONArray jsonarray =new JSONArray(fileJsonConfig);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    jsonobject.optString("date");
                    // optString returns an empty string for a missing key instead of throwing, so
                    // an object without "id" or "uri" is still added.
                    String carId = jsonobject.optString("id");
                    String uri = jsonobject.optString("uri");
                    ImageC imageC = new ImageC();

                    imageC.carId = carId;
                    imageC.uri = Uri.parse(uri);

                    imageCList.add(imageC);
                }

            }catch (JSONException ex){
                Log.e("Exception", "Json failed: " + ex.toString());
            }
        }

    }

    private void writeToFile(String data, Context context) {
        try {
            // With MODE_PRIVATE the file's whole previous content is replaced by data.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private String readFromFile(Context context) {

        String ret = "";

        try {
            FileInputStream inputStream = context.openFileInput("config.json");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line breaks, so the lines are joined without separators; JSON
                // parsing tolerates that between tokens.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            } else{
                ret = "-1";
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }


    /**
     * Declared as an inner class, so each entry holds a reference to the enclosing cache instance.
     */
    public class ImageC{
        public Uri uri;
        public String carId;
    }

}
