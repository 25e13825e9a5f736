package com.beldevo.network;

/**
 * Entry of GlobalUnit.m_iFpsRate. Nothing reads or fills the list yet, so it has no members.
 */
public class FpsRate
{
}
