package com.quateren.aid.lib;

/**
 * One call of the API, run by API.runJob.
 */
abstract class ApiJob {

    public abstract Object execute() throws Exception;
}
