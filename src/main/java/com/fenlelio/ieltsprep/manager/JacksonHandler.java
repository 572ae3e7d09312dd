/*
 * Turns request objects into JSON and parses JSON responses into MasterResponse subtypes, using
 * two shared static ObjectMappers. A failure in either direction is passed to
 * ErrorReporter.handleException with a numeric code instead of being thrown straight to the
 * caller, and the method then returns whatever value it still holds. Only the read mapper gets the
 * capitalizing naming strategy. Outgoing keys therefore keep Jackson's default bean names, while
 * incoming keys are matched with a leading capital.
 */
package com.fenlelio.ieltsprep.manager;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.MasterRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

import java.io.IOException;

import app.core.ErrorReporter;

public class JacksonHandler {

    private static final ObjectMapper writeMapper = new ObjectMapper();
    private static final ObjectMapper readMapper = new ObjectMapper();

    public static String toJson(MasterRequest masterRequest) throws IELTSException {

        String json = "";

        try {

            json = writeMapper.writeValueAsString(masterRequest);
        } catch (JsonProcessingException e) {

            // Codes 1001 and 1002 separate Jackson serialization errors from any other exception;
            // if the reporter returns normally, json keeps its initial value.
            ErrorReporter.handleException("1001", e.getMessage(), e);
        } catch (Exception e) {

            ErrorReporter.handleException("1002", e.getMessage(), e);
        }

        return json;
    }


    public static MasterResponse readResponse(String response, Class<?> responseType) throws IELTSException {

        ObjectMapper mapper = readMapper;
        // These settings are applied again on every call to the shared static readMapper, so they
        // stay in force for all later reads. Unknown keys in a response are skipped rather than
        // causing a failure.
        mapper.setPropertyNamingStrategy(new CustomizedPropertyNamingStrategy());
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        MasterResponse masterResponse = null;

        try {

            // If responseType is not a MasterResponse subtype, the cast throws ClassCastException,
            // which falls through to the last catch and gets code 1126.
            masterResponse = (MasterResponse) mapper.readValue(response, responseType);
        } catch (JsonParseException e) {
            // Parse and mapping exceptions are subtypes of IOException, so they must be caught
            // before it to keep their own codes 1123 and 1124.
            ErrorReporter.handleException("1123", e.getMessage(), e);
        } catch (JsonMappingException e) {
            ErrorReporter.handleException("1124", e.getMessage(), e);
        } catch (IOException e) {
            ErrorReporter.handleException("1125", e.getMessage(), e);
        } catch (Exception e) {
            ErrorReporter.handleException("1126", e.getMessage(), e);
        }

        return masterResponse;
    }


    private static class CustomizedPropertyNamingStrategy extends PropertyNamingStrategy {

        private static final long serialVersionUID = 837479668977910450L;

        /**
         * Upper-cases the first character, so "userId" becomes "UserId"; an empty name makes
         * charAt(0) throw.
         */
        private String capitalize(String str) {
            return Character.toUpperCase(str.charAt(0)) + str.substring(1);
        }

        @Override
        public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
            return capitalize(defaultName);
        }

        @Override
        public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
            return capitalize(defaultName);
        }
    }
}
