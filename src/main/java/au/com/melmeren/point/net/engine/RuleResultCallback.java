/*
 * Callback that receives either a rule evaluation result or a text message.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.rules.request.RuleResult;

interface RuleResultCallback {
    void onResult(RuleResult result);

    void onMessage(String message);
}
