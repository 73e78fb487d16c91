/*
 * Lazy singleton that holds the app's Firebase application id and stored push token, and
 * serialises them as a small JSON object with a project name and registration id.
 */
package com.evbelia.mobiledroid.model;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

public class FcmToken {

    private static FcmToken instance;

    private String applicationId;
    private String token;

    private FcmToken() {
    }

    public static synchronized FcmToken getInstance() {
        // Both values are read once, on the first call only. Later changes to the token in
        // UserSettings are not seen by the cached instance.
        if (instance == null) {
            instance = new FcmToken();
            instance.applicationId = AppContext.getAppResources().getString(R.string.google_app_id);
            instance.token = UserSettings.getInstance().getFcmToken();
        }

        return instance;
    }

    private String getProjectName() {
        // An empty or null id gives an empty project name and skips the parsing below.
        if (StringUtils.isEmpty(applicationId)) {
            return "";
        }
//        example applicationId: "1:000000000000:android:0000000000000000000000"
        int projectNameStartIndex = applicationId.indexOf(":");
        int projectNameEndIndex = applicationId.indexOf(":android");
        // Takes the text between the first colon and ":android". For example, "1:123:android:abc"
        // gives "123".
        return applicationId.substring(projectNameStartIndex + 1, projectNameEndIndex);
    }

    @Override
    public String toString() {
        // Builds the JSON by string concatenation, with no escaping of either value.
        return "{\"username\":\"" + getProjectName() + "\", \"reg_id\":\"" + token + "\"}";
    }
}
