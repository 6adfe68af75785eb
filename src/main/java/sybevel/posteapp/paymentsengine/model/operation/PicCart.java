package sybevel.posteapp.paymentsengine.model.operation;

/**
 * One entry of the operations list answer.
 */
public class PicCart {
}
