/*
 * Declares two blocking GET endpoints that return the privacy and terms documents as parsed result
 * objects.
 */
package taltanex.thi.io.network.api.information;

import retrofit.http.GET;

import taltanex.thi.io.network.models.information.PrivacyResult;
import taltanex.thi.io.network.models.information.TermsResult;

public interface InformationApiInterface {

    @GET("/information.data/privacy")
    PrivacyResult getPrivacy();

    @GET("/information.data/terms")
    TermsResult getTerms();
}
