package app.core;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.manager.JacksonHandler;
import com.fenlelio.ieltsprep.requestmodel.MasterRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class JsonConverter {

    /**
     * Converts the a single instance of object to json string
     *
     * @param request the object to be converted
     * @return the converted json string
     * @throws IELTSException
     */

    public static String toJson(MasterRequest request) throws IELTSException {

        return JacksonHandler.toJson(request);
    }

    /**
     * Method fromJson() used to convert json string to single instance of object
     *
     * @param responseClass the type of object to be created
     * @param jsonString    the json string from which the object to be created
     * @return the converted object
     * @throws IELTSException if any occur during converting to object
     */

    public static MasterResponse fromJson(Class<?> responseClass, String jsonString) throws IELTSException {

        return JacksonHandler.readResponse(jsonString, responseClass);
    }
}
