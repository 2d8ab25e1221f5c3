package common

/** Marks a manager that the app component builds once and hands out. */
interface ManagerComponent
