package au.com.melmeren.identity.generator;

public interface IdGenerator {
    String generateId();
}
