/*
 * Static wrappers for SOAP calls to the web service, built with ksoap2. Each method builds a
 * SoapObject with named, typed properties and wraps it in a SOAP 1.1 envelope configured for .NET.
 * It posts the envelope through a fresh HttpTransportSE to WebServiceConstants.URL with the
 * matching SOAP action, then reads the reply with "anyType{}" removed. The methods keep no shared
 * state. Because HttpTransportSE.call blocks on the network, callers on Android must run these
 * methods off the main thread. ReserveDoodleId differs from the others: it retries socket errors
 * and reports their exhaustion in a result object, whereas the other methods pass every exception
 * to the caller.
 */
package com.solleza.fathersdaygiftmaker.Service;

import android.content.Context;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadService {

    /**
     * Sends name, country_code and a fixed app_locale, then parses the reply as a long. For
     * example, a reply of "42" returns 42. An empty reply arrives as "anyType{}", becomes "", and
     * makes Long.valueOf throw NumberFormatException, which reaches the caller.
     */
    public static long DDCreateUser(Context context, String name, String country_code) throws Exception
    {
        long rtnVal = -1;
        SoapObject request = new SoapObject(
                WebServiceConstants.NAMESPACE,
                WebServiceConstants.METHOD_NAME_CREATE_USER);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // With implicitTypes false, ksoap2 writes type attributes for the request properties.
        envelope.implicitTypes = false;
        envelope.setOutputSoapObject(request);
        // The dotNet flag makes ksoap2 qualify the body elements with the namespace, as ASMX
        // services expect.
        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                WebServiceConstants.URL);
        // Keeps request and response dumps on the transport for inspection.
        androidHttpTransport.debug = true;

        PropertyInfo namePI = new PropertyInfo();
        namePI.setName("name");
        namePI.setType(String.class);
        namePI.setValue(name);
        request.addProperty(namePI);

        PropertyInfo countryCodePI = new PropertyInfo();
        countryCodePI.setName("country_code");
        countryCodePI.setType(String.class);
        countryCodePI.setValue(country_code);
        request.addProperty(countryCodePI);

        PropertyInfo localePI = new PropertyInfo();
        localePI.setName("app_locale");
        localePI.setType(Integer.class);
        // app_locale is always sent as the Integer 1, whatever the device locale.
        localePI.setValue(1);
        request.addProperty(localePI);

        try {

            // Sets the XML declaration written ahead of the envelope.
            androidHttpTransport.setXmlVersionTag ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            androidHttpTransport.call(
                    WebServiceConstants.SOAP_ACTION_CREATE_USER,
                    envelope);
            // The reply must be a simple value. A complex reply makes this cast throw
            // ClassCastException, which propagates.
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            try {
                // Empty .NET values arrive as "anyType{}"
                rtnVal = Long.valueOf(response.toString().replace("anyType{}", "").trim());
            } catch (Exception exc) {
                throw exc;
            }
        } catch (Exception exc) {
            // Both catch blocks rethrow unchanged, so parse and network failures alike reach the
            // caller as thrown exceptions.
            throw exc;
        }
        return rtnVal;
    }

    /**
     * Sends the doodle id, the user id and the base-64 image, and returns the server's text with
     * "anyType{}" removed and the result trimmed.
     */
    public static String DDSubmitDoodle(Context context,
                                        int doodle_id,
                                        int dd_user_id,
                                        String base_64_encoded_image) throws Exception
    {
        String rtnVal = "";
        SoapObject request = new SoapObject(
                WebServiceConstants.NAMESPACE,
                WebServiceConstants.METHOD_NAME_SUBMIT_DOODLE);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = false;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                WebServiceConstants.URL);
        androidHttpTransport.debug = true;

        PropertyInfo doodleIdPI = new PropertyInfo();
        doodleIdPI.setName("doodle_id");
        doodleIdPI.setType(Integer.class);
        doodleIdPI.setValue(doodle_id);
        request.addProperty(doodleIdPI);

        PropertyInfo userIdPI = new PropertyInfo();
        userIdPI.setName("dd_user_id");
        userIdPI.setType(Integer.class);
        userIdPI.setValue(dd_user_id);
        request.addProperty(userIdPI);

        PropertyInfo imagePI = new PropertyInfo();
        imagePI.setName("base_64_encoded_image");
        imagePI.setType(String.class);
        imagePI.setValue(base_64_encoded_image);
        request.addProperty(imagePI);

        try {

            androidHttpTransport.setXmlVersionTag ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            androidHttpTransport.call(
                    WebServiceConstants.SOAP_ACTION_SUBMIT_DOODLE,
                    envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            try {
                // For example, a reply of "anyType{}" becomes "", and " ok " becomes "ok".
                rtnVal = response.toString().replace("anyType{}", "").trim();
            } catch (Exception exc) {
                throw exc;
            }
        } catch (Exception exc) {
            // No retry: a timeout or socket error on this call propagates immediately.
            throw exc;
        }

        return rtnVal;
    }

    /**
     * Sends only the base-64 image and returns the server's text after the same anyType{}
     * stripping and trimming.
     */
    public static String  DDGetURLForDoodle(Context context, String base_64_encoded_image) throws Exception
    {
        String rtnVal = "";

        SoapObject request = new SoapObject(
                WebServiceConstants.NAMESPACE,
                WebServiceConstants.METHOD_NAME_GET_URL_FOR_DOODLE);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = false;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                WebServiceConstants.URL);
        androidHttpTransport.debug = true;


        PropertyInfo imagePI = new PropertyInfo();
        imagePI.setName("base_64_encoded_image");
        imagePI.setType(String.class);
        imagePI.setValue(base_64_encoded_image);
        request.addProperty(imagePI);

        try {

            androidHttpTransport.setXmlVersionTag ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            androidHttpTransport.call(
                    WebServiceConstants.SOAP_ACTION_GET_URL_FOR_DOODLE,
                    envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();

            try {
                // An empty reply yields "" rather than null.
                rtnVal = response.toString().replace("anyType{}", "").trim();
            } catch (Exception exc) {
                throw exc;
            }
        } catch (Exception exc) {
            throw exc;
        }

        return rtnVal;
    }

    /**
     * Takes no request properties. The reply is read as a three-part object, and socket failures
     * are retried up to five attempts in total instead of being thrown.
     */
    public static ReserveEntityIdsResult ReserveDoodleId(Context context) throws Exception
    {
        // Starts as RESULT_FAILURE with id -1, so these values remain only if no attempt
        // overwrites them.
        ReserveEntityIdsResult rtnVal = new ReserveEntityIdsResult(
                ReserveEntityIdsResultConstants.RESULT_FAILURE,
                -1,
                "");

        SoapObject request = new SoapObject(
                WebServiceConstants.NAMESPACE,
                WebServiceConstants.METHOD_NAME_RESERVE_DOODLE_ID);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.implicitTypes = false;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // The envelope and transport are built once, outside the loop, so every retry reuses the
        // same request objects.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                WebServiceConstants.URL);
        androidHttpTransport.debug = true;
        boolean tryAgain = true;
        int tryCount = 0;
        // Retry up to five times when the connection fails or times out
        while ((tryAgain) && (tryCount < 5)) {
            tryCount++;
            // Cleared before each attempt, so only a socket exception in this attempt can request
            // another pass.
            tryAgain = false;
            try {

                androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

                androidHttpTransport.call(
                        WebServiceConstants.SOAP_ACTION_RESERVE_DOODLE_ID,
                        envelope);
                // Properties are read by position: 0 is the result code, 1 is the entity id and 2
                // is the message. The server's field order must match this.
                SoapObject reserveEntityIdsResponse = (SoapObject) envelope.getResponse();

                // Unlike the other methods, these values are not trimmed. A code of "0" gives
                // RESULT_SUCCESS, while an empty code becomes "" and throws NumberFormatException.
                rtnVal.ResultCode = Short.valueOf(reserveEntityIdsResponse.getProperty(0).toString().replace("anyType{}", ""));
                rtnVal.EntityId = Integer.valueOf(reserveEntityIdsResponse.getProperty(1).toString().replace("anyType{}", ""));
                rtnVal.MessageText = reserveEntityIdsResponse.getProperty(2).toString().replace("anyType{}", "");

            } catch (SocketTimeoutException stExc) {
                // SocketTimeoutException does not extend SocketException, so it needs its own
                // catch to be retried.
                tryAgain = true;
            } catch (SocketException skExc) {
                tryAgain = true;
            } catch (Exception exc) {
                // Any other error, including a parse failure, ends the loop at once and reaches
                // the caller.
                throw exc;
            }
        }
        // Still true only when the fifth attempt also hit a socket error. For example, five
        // timeouts raise tryCount to 5, the loop exits, and the result becomes RESULT_EXCEPTION
        // with id -1. Success on the third attempt clears tryAgain and returns the parsed values.
        if (tryAgain) {
            rtnVal.ResultCode = ReserveEntityIdsResultConstants.RESULT_EXCEPTION;
            rtnVal.EntityId = -1;
            rtnVal.MessageText = "Internet connection unavailable.";

        }

        return rtnVal;
    }
}
