/*
 * Response type for the inquiry API, carrying only the fields BaseApiResponse defines.
 */
package net.talveren.estante.android.satellite.api.contact_us;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class ContactUsResponse extends BaseApiResponse {

    /**
     * コンストラクタ
     */
    public ContactUsResponse() {
        super();
    }
}
