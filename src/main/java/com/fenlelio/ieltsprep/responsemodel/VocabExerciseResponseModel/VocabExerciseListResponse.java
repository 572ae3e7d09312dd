package com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

/**
 * Reply of api/getexerciselist: the exercises of one level.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VocabExerciseListResponse extends MasterResponse<ResponseData> {
}
