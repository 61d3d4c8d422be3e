/*
 * Empty class with no fields or methods.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.views;

public class viewn
{
}
