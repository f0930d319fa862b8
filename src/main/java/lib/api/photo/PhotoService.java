package lib.api.photo;

import android.content.Context;

import lib.api.Api;
import lib.api.ApiError;
import lib.api.model.Photo;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

/** Uploads a photo before there is an account, such as the picture of a new account. */
public class PhotoService {
  private static PhotoService instance = null;

  private PhotoService() {
  }

  public static PhotoService getInstance() {
    if (instance == null) {
      instance = new PhotoService();
    }
    return instance;
  }

  /** The body is the stored photo: {"id":..,"url":..}. */
  public ApiResponse upload(Context context, MultipartEntity upload)
      throws ApiError, ApiException, JSONException {
    return new ApiResponse(Api.upload(context, "photos", upload, false));
  }

  public Photo parsePhoto(JSONObject json) {
    try {
      return new Photo(json);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
}
