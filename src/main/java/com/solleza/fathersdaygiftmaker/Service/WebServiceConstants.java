/*
 * Holds the SOAP namespace, endpoint, method names and action strings that UploadService passes to
 * ksoap2. It also builds the shirt handler link from the device's locale country. Each SOAP action
 * is NAMESPACE followed by the method name, so the action for ReserveDoodleId is NAMESPACE +
 * "ReserveDoodleId". Changing NAMESPACE therefore changes every action string.
 */
package com.solleza.fathersdaygiftmaker.Service;

import android.content.Context;

import com.solleza.fathersdaygiftmaker.AppSingleton;

public class WebServiceConstants
{
    public static final String NAMESPACE    = "http://www.service.example/WebService/";

    public static final String URL          = "https://www.service.example/app/WebService.asmx";

    public static final String METHOD_NAME_RESERVE_DOODLE_ID                = "ReserveDoodleId";

    /**
     * Derived at class initialization, so the action always stays in step with NAMESPACE and the
     * method name.
     */
    public static final String SOAP_ACTION_RESERVE_DOODLE_ID                = NAMESPACE+METHOD_NAME_RESERVE_DOODLE_ID;

    public static final String METHOD_NAME_SUBMIT_DOODLE                    = "DDSubmitDoodle";

    public static final String SOAP_ACTION_SUBMIT_DOODLE                    = NAMESPACE+METHOD_NAME_SUBMIT_DOODLE;

    public static final String METHOD_NAME_GET_URL_FOR_DOODLE               = "DDGetURLForDoodle";

    public static final String SOAP_ACTION_GET_URL_FOR_DOODLE               = NAMESPACE+METHOD_NAME_GET_URL_FOR_DOODLE;

    public static final String METHOD_NAME_CREATE_USER                      = "DDCreateUser";

    public static final String SOAP_ACTION_CREATE_USER                      = NAMESPACE+METHOD_NAME_CREATE_USER;

    public static final String METHOD_NAME_REDIRECT_TO_ZAZZLE               = "DDRedirectToZazzle";

    public static final String SOAP_ACTION_REDIRECT_TO_ZAZZLE               = NAMESPACE+METHOD_NAME_REDIRECT_TO_ZAZZLE;

    /**
     * Returns the handler link with doodle_url and AppSingleton.ZAZZLE_APP_NAME as query
     * parameters. The country_code parameter is added only when the locale has a country.
     */
    public static String GetZazzleShirtURL(Context context, String doodle_url)
    {
        String rtnVal = "";

        // Taken from the resource configuration's locale. For example, an en_US locale gives "US",
        // while a language-only "en" locale gives an empty string.
        String country_code = context.getResources().getConfiguration().locale.getCountry();

        // With "US", the first format puts country_code=US ahead of url and app_name. With an
        // empty or null country, the second format drops that parameter and renumbers the
        // placeholders.
        if ((country_code != null) && (!country_code.equals("")))
            rtnVal= String.format("https://www.service.example/msgr/ZazzleHandler.aspx?country_code=%1$s&url=%2$s&app_name=%3$s", country_code, doodle_url, AppSingleton.ZAZZLE_APP_NAME);
        else
            rtnVal = String.format("https://www.service.example/msgr/ZazzleHandler.aspx?url=%1$s&app_name=%2$s", doodle_url, AppSingleton.ZAZZLE_APP_NAME);

        return rtnVal;
    }
}
