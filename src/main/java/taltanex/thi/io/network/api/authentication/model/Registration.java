/*
 * Models sign-up: Request gathers the form fields sent to createAccount and checks them, and
 * Response reads back the outcome. Request starts with fixed defaults, and its builder methods
 * fill in the user-supplied values. The email and password setters each write both a field and its
 * confirmation. getInvalidParam lets the base QueryMap checks run before the email and password
 * format checks.
 */
package taltanex.thi.io.network.api.authentication.model;

import taltanex.thi.io.common.utils.StringUtils;
import taltanex.thi.io.common.utils.VerifyUtils;
import taltanex.thi.io.model.QueryMap;

public class Registration {

    public class Response {
        private String result = "";
        private String[] errors;

        public boolean isSuccess() {
            // An empty or missing result means failure; any result containing "success" counts as
            // success.
            return result != null && result.contains("success");
        }

        /**
         * Keeps the text before the first period and adds a period back. For example, "Email
         * taken. Try another." gives "Email taken.", and "Bad input" gives "Bad input.".
         */
        private String getFirstSentanceOfError(String error) {
            return error.split("\\.")[0] + ".";
        }

        /**
         * Only the first error is shown. With a null or empty errors array, the result is an empty
         * string.
         */
        public String getErrorMessage() {
            String errorMessage = "";
            if (errors != null && errors.length > 0) {
                errorMessage = getFirstSentanceOfError(errors[0]);
            }
            return errorMessage;
        }
    }

    public static class Request extends QueryMap {
        public static final String PARAM_GROUP_ID = "groupid";
        public static final String PARAM_FIRST_NAME = "firstname";
        public static final String PARAM_LAST_NAME = "lastname";
        public static final String PARAM_TERMS = "terms_agree";
        public static final String PARAM_SKIP_CAPTCHA = "skip_captcha";
        public static final String PARAM_ACCESSCODE = "code";
        public static final String PARAM_USERNAME = "username";
        public static final String PARAM_USERNAME_CONFIRMATION = "usernameconfirm";
        public static final String PARAM_PASSWORD = "password";
        public static final String PARAM_PASSWORD_CONFIRMATION = "passwordconfirm";

        /**
         * The list includes the three defaults set by the constructor, so a new request lacks only
         * the six user values. The access code is never required.
         */
        private static final String[] REQUIRED_PARAMS = {
                PARAM_TERMS,
                PARAM_GROUP_ID,
                PARAM_SKIP_CAPTCHA,
                PARAM_FIRST_NAME,
                PARAM_LAST_NAME,
                PARAM_USERNAME,
                PARAM_USERNAME_CONFIRMATION,
                PARAM_PASSWORD,
                PARAM_PASSWORD_CONFIRMATION
                // Optional: PARAM_ACCESSCODE
        };

        /**
         * These fill the terms, group id and skip-captcha fields, so callers never have to set
         * them.
         */
        public Request(int defaultGroupId) {
            param(PARAM_TERMS, true);
            param(PARAM_GROUP_ID, defaultGroupId);
            param(PARAM_SKIP_CAPTCHA, 1);
        }

        public Request firstName(String firstName) {
            param(PARAM_FIRST_NAME, firstName);
            return this;
        }

        public Request lastName(String lastName) {
            param(PARAM_LAST_NAME, lastName);
            return this;
        }

        /**
         * The confirmation field always gets the same email, so the two can never differ; password
         * does the same.
         */
        public Request email(String email) {
            param(PARAM_USERNAME, email);
            param(PARAM_USERNAME_CONFIRMATION, email);
            return this;
        }

        public Request accessCode(String accessCode) {
            param(PARAM_ACCESSCODE, accessCode);
            return this;
        }

        public String getPassword() {
            return get(PARAM_PASSWORD);
        }

        public String getUsername() {
            return get(PARAM_USERNAME);
        }

        public Request password(String password) {
            param(PARAM_PASSWORD, password);
            param(PARAM_PASSWORD_CONFIRMATION, password);
            return this;
        }

        @Override protected String[] getRequiredParams() {
            return REQUIRED_PARAMS;
        }

        /**
         * Returns the name of the first failing field, or null if every field passes. The email
         * and password formats are checked only after the base check finds nothing, and the email
         * is checked first.
         */
        @Override public String getInvalidParam() {
            String superResult = super.getInvalidParam();
            if (superResult == null) {
                if (!VerifyUtils.isEmailValid(get(PARAM_USERNAME))) {
                    superResult = PARAM_USERNAME;
                } else if (!VerifyUtils.isPasswordValid(get(PARAM_PASSWORD))) {
                    superResult = PARAM_PASSWORD;
                } else {
                    superResult = null;
                }
            }
            return superResult;
        }

        /**
         * Unique Identification String for this registration attempt. Any two requests
         * with the same unique string should be considered the same.
         *
         * @return unique identifier for the Registration.Request
         */
        public String getUniqueString() {
            // Only the group id and username go into this string, so two attempts that differ only
            // in name or password count as the same.
            return StringUtils.join(",", get(PARAM_GROUP_ID), get(PARAM_USERNAME));
        }
    }
}
