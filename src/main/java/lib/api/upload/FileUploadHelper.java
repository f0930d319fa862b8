package lib.api.upload;

import android.content.Context;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/** Makes the multipart body of a file upload. */
public class FileUploadHelper {
  private static FileUploadHelper instance = null;

  private FileUploadHelper() {
  }

  public static FileUploadHelper getInstance() {
    if (instance == null) {
      instance = new FileUploadHelper();
    }
    return instance;
  }

  /** The file goes as the part "file". */
  public MultipartEntity createUpload(Context context, File file) {
    MultipartEntity upload = new MultipartEntity();
    upload.addPart("file", new FileBody(file));
    return upload;
  }
}
