package app.launcher;

public final class PermissionLookup extends FunctionBase implements BinaryFunction {
   /**
    * Holds no state, so every caller shares this one instance.
    */
   public static final PermissionLookup INSTANCE = new PermissionLookup();

   public PermissionLookup() {
      super(2);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      ComponentRegistry $receiver = (ComponentRegistry)p1;
      ResolveContext it = (ResolveContext)p2;
      // The second argument is ignored. The cast fails if the registry returns anything but a
      // PermissionListener.
      return ((AppComponent.PermissionListener)$receiver.get(ClassReferences.of(AppComponent.PermissionListener.class), null, null)).permissionState;
   }
}
