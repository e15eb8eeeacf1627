/*
 * Holds the backend's sign-in reply. Gson fills it by field name, so each field must be spelled as
 * its JSON key, and keys the reply lacks stay null.
 */
package com.melsano.phone.calllog.sms.tracker.models;

// The backend's answer to a sign-in, read by Gson.
public class FbLoginModel {
    /**
     * Both arrive as strings, so compare the code as text, for example "1" rather than 1.
     */
    private String response_code, response_msg;
    private UserData user_data;

    public String getResponseCode() { return response_code; }
    public String getResponseMsg() { return response_msg; }
    public UserData getUserData() { return user_data; }

    public static class UserData {
        /**
         * There is no mobile_no or tw_user_id here, though DataBase has columns for both.
         */
        private String user_id, username, email_id, user_token, created_date, image, fb_user_id, gp_user_id, user_type;

        public String getUserId() { return user_id; }
        public String getUsername() { return username; }
        public String getEmailId() { return email_id; }
        public String getUserToken() { return user_token; }
        public String getCreatedDate() { return created_date; }
        public String getImage() { return image; }
        public String getFbUserId() { return fb_user_id; }
        public String getGpUserId() { return gp_user_id; }
        public String getUserType() { return user_type; }
    }
}
