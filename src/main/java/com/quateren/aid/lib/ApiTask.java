package com.quateren.aid.lib;

/**
 * The account tasks: API jobs under their own name.
 */
abstract class ApiTask extends ApiJob {
}
