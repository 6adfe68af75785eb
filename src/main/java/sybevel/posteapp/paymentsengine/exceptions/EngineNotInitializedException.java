/*
 * Exception whose constructor throws a RuntimeException carrying the init reminder, so creating
 * one aborts the caller.
 */
package sybevel.posteapp.paymentsengine.exceptions;

public class EngineNotInitializedException extends Exception {
    public EngineNotInitializedException(){
        throw new RuntimeException("Before use the engine you must call PaymentsEngine.init(...)");
    }
}
