package sybevel.posteapp.paymentsengine.model.profilo;

/**
 * One profile of the profiles answer.
 */
public class Profilo {
}
