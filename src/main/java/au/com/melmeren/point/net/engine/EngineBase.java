/*
 * Empty subclass of ManagedObject that adds no state or behaviour.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.model.ManagedObject;

class EngineBase extends ManagedObject {

    public EngineBase() {


    }

}
