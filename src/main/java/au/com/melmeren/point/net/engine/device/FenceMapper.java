package au.com.melmeren.point.net.engine.device;

import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.point.net.engine.FenceInfo;

/**
 * Turns a rule-set fence into what the application is told about it.
 */
public final class FenceMapper {

    private FenceMapper() {
    }

    public static FenceInfo toFenceInfo(Fence fence) {
        return new FenceInfo(fence.getID(), fence.getName(), fence.getDescription(), fence.getGeometry());
    }
}
