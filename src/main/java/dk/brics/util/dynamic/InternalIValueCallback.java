package dk.brics.util.dynamic;

/**
 * An internal callback. A result of a change in the IValue that this callback 
 * provides will be transferred to other listeners (e.g. WeakCallback) without 
 * delay or processing!
 * 
 */
interface InternalIValueCallback
extends IValueCallback
{};
