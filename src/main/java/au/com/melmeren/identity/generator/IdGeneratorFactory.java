package au.com.melmeren.identity.generator;

import java.util.UUID;

public final class IdGeneratorFactory {

    private IdGeneratorFactory() {
    }

    /**
     * A generator of random UUID strings.
     */
    public static IdGenerator create() {
        return new IdGenerator() {
            @Override
            public String generateId() {
                return UUID.randomUUID().toString();
            }
        };
    }
}
