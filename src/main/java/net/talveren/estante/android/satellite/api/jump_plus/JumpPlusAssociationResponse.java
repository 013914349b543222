/*
 * Association response, which adds no fields beyond the base response.
 */
package net.talveren.estante.android.satellite.api.jump_plus;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

public class JumpPlusAssociationResponse extends BaseApiResponse{
}
