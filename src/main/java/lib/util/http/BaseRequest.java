package lib.util.http;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lib.util.Base64Encoder;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class is a baseline object for GetRequest, PostRequest.. etc
 *
 */
public abstract class BaseRequest {
  protected HttpClient delegate;
  long startTimeMillis;
  long endTimeMillis;

  /** Mapping from request method to class */
  private static final Map<String, Class<? extends BaseRequest>> requestTypes;
  
  /** Initialize requestTypes */
  static {
    Map<String, Class<? extends BaseRequest>> tmp =
      new HashMap<String, Class<? extends BaseRequest>>();
    tmp.put("GET", GetRequest.class);
    tmp.put("POST", PostRequest.class);
    tmp.put("DELETE", DeleteRequest.class);
    tmp.put("PUT", PutRequest.class);
    requestTypes = Collections.unmodifiableMap(tmp);
  }
  
  protected BaseRequest() {};
  
  /**
   * Create an http request object.
   * 
   * @param method : http method 
   * @param httpClient
   * @return
   * @throws IllegalAccessException
   * @throws InstantiationException
   */
  public static final BaseRequest create(String method, HttpClient httpClient) 
  throws IllegalAccessException, InstantiationException {
    BaseRequest requestObject = requestTypes.get(method).newInstance();
    requestObject.setDelegate(httpClient);
    return requestObject;
  }

  private void setDelegate(HttpClient delegate) {
    this.delegate = delegate;    
  }

  /**
   * Extrace username from queryParam.
   * 
   * @param queryParam
   * @return username
   */
  private String extractUsername(Bundle queryParam) {
    String username = null;
    if(queryParam != null && queryParam.containsKey("username")) {
      username = queryParam.getString("username");
      queryParam.remove("username");
    }
    return username;
  }
 
  /**
   *  Extrace password from queryParam.
   *  
   * @param queryParam
   * @return password
   */
  private String extractPassword(Bundle queryParam) {
    String password = null;
    if(queryParam != null && queryParam.containsKey("password")) {
      password = queryParam.getString("password");
      queryParam.remove("password");
    }
    return password;
  }

  /**
   * Execute request without using delegate.
   * 
   * @param method : request method
   * @param server_url : server url
   * @param queryParam : get query parameters e.g. &username=xxx&type=object&id=100
   * @param postParameters : post data
   * @return result
   * @throws IOException
   */
  public String execute(String method, String server_url, Bundle queryParam, Bundle postParameters) 
  throws IOException{
    String queryUrl = server_url + "?" + ApiClient.encodeQuery(queryParam);
    HttpURLConnection conn = null;
    String result = null;
    String username = extractUsername(queryParam);
    String password = extractPassword(queryParam);
    
    this.startTimeMillis = System.currentTimeMillis();
    URL url = new URL(queryUrl);
    conn = (HttpURLConnection)url.openConnection();
    
    try{
      setRequestHeaders(conn, username, password);
      conn.setRequestMethod(method);
      StringBuilder postData = new StringBuilder();
      if(postParameters != null){
        Iterator<String> it = postParameters.keySet().iterator();

        while(it.hasNext()){
          String key = (String) it.next();
          String value = postParameters.getString(key);
          postData.append(URLEncoder.encode(key,"UTF-8"));
          postData.append("=");
          value = value != null ? value:"";
          postData.append(URLEncoder.encode(value,"UTF-8"));
          postData.append("&");
        }
      }
      if(method.equals("POST") || method.equals("PUT") ){
        conn.setDoOutput(true);
        OutputStreamWriter  out = new OutputStreamWriter(conn.getOutputStream());
        out.write(postData.toString());
        out.flush();
        out.close();
      }
      else{
        conn.setDoInput(true);
        conn.connect();
      }

    }catch(Exception e){
      e.printStackTrace();
      conn.disconnect();
      throw new IOException(e.toString());
    }
    result = readResponse(conn);
        
    return result;
  }
  
  /**
   * Execute post request with entity set using delegate.
   * 
   * @param method : request method
   * @param server_url : server url
   * @param entity
   * @param queryParam
   * @return result
   * @throws IOException
   */
  public String execute(String method, String server_url, MultipartEntity entity, Bundle queryParam) 
  throws IOException{
    String queryUrl = server_url + "?" + ApiClient.encodeQuery(queryParam);
    HttpResponse res = null;
    String result = null;
    String username = extractUsername(queryParam);
    String password = extractPassword(queryParam);
    HttpRequestBase request = null;
    request = createRequest(queryUrl);

    setRequestHeaders(request, username, password);
    res = execute(entity);
    result = readResponse(res);
       

    return result;
  }
  
  /**
   * Execute post request with entity set using delegate.
   * 
   * @param method : request method
   * @param server_url : server url
   * @param entity
   * @param queryParam
   * @return result
   * @throws IOException
   */
  public String execute(String method, String server_url, StringEntity entity, Bundle queryParam) 
  throws IOException{
    String queryUrl = server_url + "?" + ApiClient.encodeQuery(queryParam);
    HttpResponse res = null;
    String result = null;
    String username = extractUsername(queryParam);
    String password = extractPassword(queryParam);
    HttpRequestBase request = null;
    request = createRequest(queryUrl);
   
    setRequestHeaders(request, username, password);
    res = execute(entity);
    
    result = readResponse(res);
       

    return result;
  }  
  
  /**
   * Read response for origin http connection.
   * 
   * @param conn
   * @return response
   * @throws IOException
   */
  protected String readResponse(HttpURLConnection conn) throws IOException {
    String data = "";
    JSONObject response = new JSONObject();
    int code = 503;
    
    // get data
    if (conn != null) {
      code = conn.getResponseCode();
      if (code == 200 || code == 201) {
        BufferedReader br = new BufferedReader(new InputStreamReader(
            conn.getInputStream(), "UTF-8"));

        try {
          String line = br.readLine();
          data = line;
          if (line != null) {
            StringBuilder sb = new StringBuilder(line);
            while ((line = br.readLine()) != null) {
              sb.append('\n').append(line);
            }
            data = sb.toString();
          }
        } finally {
          br.close();
        }
      }
      if (data == null) {
        data = null;
      }
    }
    
    //construct response objecto to return
    if (code == 200 || code == 201) {	
    	try {
  	      	response.put("code", code);
  	        response.put("response", "OK");
  	        response.put("entity", data);
  		} catch (JSONException e) {
  			e.printStackTrace();
  		}
    	
    	conn.disconnect();
    	endTimeMillis = System.currentTimeMillis();
    	  	
    	double requestTime = (endTimeMillis - startTimeMillis)/1000.0;
    	
    	return response.toString();
    }
    else {
    	try {
  	      	response.put("code", code);
  	        response.put("response", "ERROR");
  	        if(null != data){
  	        	response.put("entity", data);
  	        }
        } catch (JSONException e) {
  			e.printStackTrace();
  		}
    	
    	if (conn != null) {
    		conn.disconnect();
    	}
    	return response.toString();
    }
  }

  /**
   * Read response for origin post request.
   * 
   * @param res
   * @return response
   * @throws IOException
   */
  protected String readResponse(HttpResponse res) throws IOException {
    String data = null;
    JSONObject response = new JSONObject();
    int code = 503;
    
    // get data
    if (res != null) {
      code = res.getStatusLine().getStatusCode();
      String entityData = EntityUtils.toString(res.getEntity(), "UTF-8");
      if(entityData.equals("null")) {
    	  data = null;
      } else {
    	  data = entityData;
      }
           
    }
    
    //construct response objecto to return
    if (code == 200 ) {	
    	try {
  	      	response.put("code", code);
  	        response.put("response", "OK");
  	        response.put("entity", data);
  		} catch (JSONException e) {
  			e.printStackTrace();
  		}
    	
    	
    	endTimeMillis = System.currentTimeMillis();
    	  	
    	double requestTime = (endTimeMillis - startTimeMillis)/1000.0;
    	
    	return response.toString();
    }
    else {
    	try {
  	      	response.put("code", code);
  	        response.put("response", "ERROR");
  	        if(null != data){
  	        	response.put("entity", data);
  	        }
        } catch (JSONException e) {
  			e.printStackTrace();
  		}
    	
    	return response.toString();
    }
  }

  

  /**
   * Create request using delegate.
   *
   * @param url
   * @return request
   */
  protected abstract HttpRequestBase createRequest(String url);

  /**
   * Execute the request with the given entity; returns null unless overridden.
   * 
   * @param entity
   * @return response
   * @throws IOException
   */
  public HttpResponse execute(MultipartEntity entity)
      throws IOException {
    return null;
  }
  
  /**
   * Execute the request with the given entity; returns null unless overridden.
   * 
   * @param entity
   * @return response
   * @throws IOException
   */
  public HttpResponse execute(StringEntity entity)
 throws IOException {
    return null;
}

  /**
   * Set request headers.
   * 
   * @param conn origin request object
   * @param username
   * @param password
   */
  protected void setRequestHeaders(HttpURLConnection conn, String username, String password) {
    conn.setRequestProperty("User-Agent", ApiClient.getUserAgent());
    conn.setRequestProperty("Accept","application/json");
    conn.setRequestProperty("Accept-Charset","utf-8");
    conn.setRequestProperty("Connection", "Keep-Alive");
      
    if(username != null && password != null)
    {
      String authorization = username + ":" + password;
      conn.setRequestProperty("Authorization", "Basic " + Base64Encoder.encode(authorization.getBytes()));
    }
    
  }
  
  /**
   * Set request headers.
   * 
   * @param req delegate request object
   * @param username
   * @param password
   */
  protected void setRequestHeaders(HttpRequestBase req, String username, String password) {
    req.addHeader("User-Agent", ApiClient.getUserAgent());
    req.addHeader("Accept","application/json");
    req.addHeader("Accept-Charset","utf-8");
    req.addHeader("Connection", "Keep-Alive");
      
    if(username != null && password != null)
    {
      String authorization = username + ":" + password;
      req.addHeader("Authorization", "Basic " + Base64Encoder.encode(authorization.getBytes()));
    }
    
  }
  
}
