/*
 * Renewal payload, identical to the base token data; its own type keeps responses distinct.
 */
package net.talveren.estante.android.satellite.api.id_token;

public class IdTokenRenewData extends BaseIdTokenData {
}
