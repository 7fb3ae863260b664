/*
 * Holds HTTP request header values as fields and turns them into a name-to-value map on demand.
 * Setters and newHeaders only change fields. headersMap then stores each non-blank field under its
 * wire name and removes any name whose field is null or blank, so the map reflects the fields as
 * of the last headersMap call. boundary is stored and readable but never put into the map.
 */
package blq.ssnb.upanddownload.header;

import java.util.HashMap;
import java.util.Map;

public class Headers {
    /**
     * The map is kept across calls, so a header cleared since the previous headersMap call has to
     * be removed explicitly rather than dropped by a rebuild.
     */
    private Map<String, String> headersMap = new HashMap<>();
    private String Accept;
    private String Connection;
    private String Accept_Charset;
    private String Accept_Language;
    private String Accept_Encoding;
    private String Content_Type;
    private String Authorization;
    private String Cache_Control;
    private String Content_Length;
    private String Host;
    private String boundary;

    /**
     * A value that is null, empty or only whitespace, e.g. "  ", removes the key instead of
     * storing it.
     */
    private void addHeader(String key, String value){
        if(value != null && !value.trim().equals("") && !value.isEmpty()){
            headersMap.put(key,value);
        }else{
            headersMap.remove(key);
        }
    }

    public String getAccept() {
        return Accept;
    }

    public String getAccept_Charset() {
        return Accept_Charset;
    }

    public String getAccept_Encoding() {
        return Accept_Encoding;
    }

    public String getAccept_Language() {
        return Accept_Language;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public String getBoundary() {
        return boundary;
    }

    public String getCache_Control() {
        return Cache_Control;
    }

    public String getConnection() {
        return Connection;
    }

    public String getContent_Length() {
        return Content_Length;
    }

    public String getContent_Type() {
        return Content_Type;
    }

    public String getHost() {
        return Host;
    }

    /**
     * Returns the internal map itself, so a later headersMap call after setter changes alters the
     * map that earlier callers hold.
     */
    public Map<String, String> headersMap(){
        // Keys use the hyphenated HTTP names, while the fields use underscores.
        addHeader("Accept",Accept);
        addHeader("Connection",Connection);
        addHeader("Accept-Charset",Accept_Charset);
        addHeader("Accept-Language",Accept_Language);
        addHeader("Accept-Encoding",Accept_Encoding);
        addHeader("Content-Type",Content_Type);
        addHeader("Authorization",Authorization);
        addHeader("Cache-Control",Cache_Control);
        addHeader("Content-Length",Content_Length);
        addHeader("Host",Host);
        addHeader("Content-Length",Content_Length);

        return headersMap;
    }

    /**
     * Copies every header field of another instance over this one, nulls included, so a field left
     * unset there clears the matching header here once headersMap runs. boundary is not copied.
     */
    public void newHeaders(Headers headers){
        this.Accept = headers.getAccept();
        this.Connection = headers.getConnection();
        this.Accept_Charset = headers.getAccept_Charset();
        this.Accept_Language = headers.getAccept_Language();
        this.Accept_Encoding = headers.getAccept_Encoding();
        this.Content_Type = headers.getContent_Type();
        this.Authorization = headers.getAuthorization();
        this.Cache_Control = headers.getCache_Control();
        this.Content_Length = headers.getContent_Length();
        this.Host = headers.getHost();
    }

    public void setAccept(String accept) {
        Accept = accept;
    }

    public void setAccept_Charset(String accept_Charset) {
        Accept_Charset = accept_Charset;
    }

    public void setAccept_Encoding(String accept_Encoding) {
        Accept_Encoding = accept_Encoding;
    }

    public void setAccept_Language(String accept_Language) {
        Accept_Language = accept_Language;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }

    public void setCache_Control(String cache_Control) {
        Cache_Control = cache_Control;
    }

    public void setConnection(String connection) {
        Connection = connection;
    }

    public void setContent_Length(String content_Length) {
        Content_Length = content_Length;
    }

    public void setContent_Type(String content_Type) {
        Content_Type = content_Type;
    }

    public void setHost(String host) {
        Host = host;
    }
}
