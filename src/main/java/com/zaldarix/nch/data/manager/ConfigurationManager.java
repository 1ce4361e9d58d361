package com.zaldarix.nch.data.manager;

import android.content.Context;

import com.zaldarix.nch.SafeKidsApplication;
import com.zaldarix.nch.cache.UserPreferences;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This Object stores the configuration data parsed from JSON.
 *
 */
public class ConfigurationManager {


    private static final String KEY_CONFIG ="configuration";
    private static final String KEY_DATA_URL = "data_url";
    private static final String KEY_DATA_VERSION = "data_version";
    private static final String KEY_NATIONWIDE_URL = "nationwide_url";
    private static final String KEY_NCH_URL = "nch_url";
    private static final String KEY_ABOUT_NCH = "about_nch";
    private static final String KEY_ABOUT_MSH = "about_makesafehappen";
    private static final String KEY_ABOUT_US = "about_us";
    private static final String KEY_SURVEY_URL = "survey_url";
    private static final String KEY_RECALLS_URL = "recalls_url";
    private static final String KEY_TERMS_URL = "terms_url";
    private static final String KEY_CONTACT_URL = "contact_url";
    private static final String KEY_PRIVACY_POLICY_URL = "privacy_policy_url";

    /**
     * Package-visible so the generated injector can assign it. getStashedDataVersion needs it to
     * read preferences.
     */
    @Inject
    Context mContext;

    /**
     * Singleton implementation of ConfigurationManager
     *
     */
    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization makes that happen once. The constructor is public, so other instances can
         * still be created.
         */
        public static final ConfigurationManager sInstance = new ConfigurationManager();
    }

    public static ConfigurationManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private String mAboutNchCopy;
    private String mAboutMakeSafeHappenCopy;
    private String mAboutUsCopy;
    private String mDataUrl;
    private String mNationwideUrl;
    private String mNchUrl;
    private String mSurveyUrl;
    private String mRecallsUrl;
    private String mTermsUrl;
    private String mContactUrl;
    private String mPrivacyPolicyUrl;

    /**
     * -1 means unset. The current version stays -1 until parseFromJson runs, and the stashed
     * version is loaded lazily.
     */
    private int mCurrentDataVersion = -1;
    private int mStashedDataVersion = -1;

    public ConfigurationManager() {
        // Injection runs during construction, so the data component must be available before the
        // first getInstance call.
        SafeKidsApplication.getDataComponent().inject(this);
    }

    /**
     * Grab the AboutNchCopy
     *
     * @return mAboutNchCopy String
     */
    public String getAboutNchCopy() {
        // Null until parseFromJson or the setter assigns it. The same holds for every copy and URL
        // field.
        return mAboutNchCopy;
    }

    /**
     * set the AboutNchCopy
     *
     * @param aboutNchCopy String
     */
    public void setAboutNchCopy(String aboutNchCopy) {
        mAboutNchCopy = aboutNchCopy;
    }


    /**
     * Grab the AboutMakeSafeHappenCopy
     *
     * @return String
     */
    public String getAboutMakeSafeHappenCopy() {
        return mAboutMakeSafeHappenCopy;
    }

    /**
     * set the AboutMakeSafeHappenCopy
     * @param aboutMakeSafeHappenCopy String
     */
    public void setAboutMakeSafeHappenCopy(String aboutMakeSafeHappenCopy) {
        mAboutMakeSafeHappenCopy = aboutMakeSafeHappenCopy;
    }


    /**
     * Grabs the AboutUsCopy
     *
     * @return String
     */
    public String getAboutUsCopy() {
        return mAboutUsCopy;
    }

    /**
     * Sets the AboutUsCopy
     * @param aboutUs String
     */
    public void setAboutUsCopy(String aboutUs) {
        this.mAboutUsCopy = aboutUs;
    }

    /**
     * grabs the DataUrl
     *
     * @return String
     */
    public String getDataUrl() {
        return mDataUrl;
    }

    /**
     * sets the DataUrl
     * @param dataUrl String
     */
    public void setDataUrl(String dataUrl) {
        mDataUrl = dataUrl;
    }

    /**
     * gets the NationwideUrl
     *
     * @return String
     */
    public String getNationwideUrl() {
        return mNationwideUrl;
    }


    /**
     * sets the NationwideUrl
     * @param nationwideUrl String
     */
    public void setNationwideUrl(String nationwideUrl) {
        mNationwideUrl = nationwideUrl;
    }


    /**
     * gets the NchUrl
     *
     * @return String
     */
    public String getNchUrl() {
        return mNchUrl;
    }


    /**
     * sets the NchUrl
     * @param nchUrl String
     */
    public void setNchUrl(String nchUrl) {
        mNchUrl = nchUrl;
    }

    /**
     * grabs the SurveyUrl
     * @return string
     */
    public String getSurveyUrl(){
        return mSurveyUrl;
    }

    /**
     * sets the SurveyUrl
     * @param surveyUrl
     */
    public void setSurveyUrl(String surveyUrl){ this.mSurveyUrl = surveyUrl; }

    /**
     * grabs the RecallsUrl
     * @return String
     */
    public String getRecallsUrl() { return mRecallsUrl; }


    /**
     * sets the RecallsUrl
     * @param recallsUrl String
     */
    public void setRecallsUrl(String recallsUrl) { this.mRecallsUrl = recallsUrl; }

    /**
     * grabs the TermsUrl
     * @return String
     */
    public String getTermsUrl() { return mTermsUrl; }

    /**
     * sets the TermsUrl
     * @param termsUrl String
     */
    public void setTermsUrl(String termsUrl) { this.mTermsUrl = termsUrl; }

    /**
     * grabs the ContactUrl
     * @return String
     */
    public String getContactUrl() { return mContactUrl; }


    /**
     * sets the ContactUrl
     * @param contactUrl String
     */
    public void setContactUrl(String contactUrl) { this.mContactUrl = contactUrl; }

    /**
     * grabs the PrivacyPolicyUrl
     * @return String
     */
    public String getPrivacyPolicyUrl() { return mPrivacyPolicyUrl; }


    /**
     * sets the PrivacyPolicyUrl
     * @param privacyPolicyUrl String
     */
    public void setPrivacyPolicyUrl(String privacyPolicyUrl) { this.mPrivacyPolicyUrl = privacyPolicyUrl; }

    /**
     *
     * grabs the CurrentDataVersion int
     * @return DataVersion int
     */
    public int getCurrentDataVersion() {
        return mCurrentDataVersion;
    }

    /**
     * Sets the CurrentDataVersion int
     * @param currentDataVersion int
     */
    public void setCurrentDataVersion(int currentDataVersion) {
        mCurrentDataVersion = currentDataVersion;
    }

    /**
     * gets the StashedDataVersion int -> the locally stored data version
     * @return StashedDataVersion int
     */
    public int getStashedDataVersion() {
        // Loaded from preferences only once. Later preference changes are not seen, unless the
        // stored value is itself -1, in which case the lookup repeats on every call.
        if(mStashedDataVersion == -1 ) {
            // Set stashed data version if it has not been set
            mStashedDataVersion = UserPreferences.getInstance().getDataVersion(mContext);
        }
        return mStashedDataVersion;
    }

    /**
     * Is the current data version newer than the stashed one, so that we should perform an update?
     *
     * @return boolean
     */
    public boolean shouldUpdateData() {
        // Example: current 5 and stashed 4 gives true, while equal versions give false. Before
        // parsing, current is -1, so the result is false for any stashed version of -1 or more.
        return getCurrentDataVersion() > getStashedDataVersion();

    }

    /**
     *
     * Parses the Configuration block from a JSON string
     * and stores the values into the ConfigurationManager for ease of access
     *
     * @param jsonBody
     * @throws JSONException
     */
    public void parseFromJson(String jsonBody) throws JSONException{
        // A missing key or wrong type throws JSONException partway through. Fields already set
        // keep their new values, and the rest keep their old ones.
        JSONObject jsonRoot = new JSONObject(jsonBody);
        // All values must sit under a "configuration" object at the root.
        JSONObject jsonObjectData = jsonRoot.getJSONObject(KEY_CONFIG);

        // Set the URL for updated configuration data
        setDataUrl(jsonObjectData.getString(KEY_DATA_URL));

        // set the version of the data
        setCurrentDataVersion(jsonObjectData.getInt(KEY_DATA_VERSION));

        // set the global URLs
        setNationwideUrl(jsonObjectData.getString(KEY_NATIONWIDE_URL));
        // Every key is read with getString or getInt, so each one is required, and a JSON null
        // fails the same way a missing key does.
        setNchUrl(jsonObjectData.getString(KEY_NCH_URL));

        // set the copy for the static about sections
        setAboutNchCopy(jsonObjectData.getString(KEY_ABOUT_NCH));
        setAboutMakeSafeHappenCopy(jsonObjectData.getString(KEY_ABOUT_MSH));
        setAboutUsCopy(jsonObjectData.getString(KEY_ABOUT_US));

        // set the profile survey url
        setSurveyUrl(jsonObjectData.getString(KEY_SURVEY_URL));

        setRecallsUrl(jsonObjectData.getString(KEY_RECALLS_URL));

        setTermsUrl(jsonObjectData.getString(KEY_TERMS_URL));

        setContactUrl(jsonObjectData.getString(KEY_CONTACT_URL));

        setPrivacyPolicyUrl(jsonObjectData.getString(KEY_PRIVACY_POLICY_URL));

    }


}
