package sybevel.posteapp.melvetor.utils.common

// Marker interface with no members
interface Marker
