package net.talveren.estante.android.satellite.api.analysis;

import net.talveren.estante.android.satellite.api.BaseApiResponse;

/**
 * アナリティクスログAPIのレスポンス
 *
 */
public class AnalysisResponse extends BaseApiResponse {
}
