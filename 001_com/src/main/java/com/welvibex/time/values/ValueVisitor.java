package com.welvibex.time.values;

  /**
   * Used to implement GoF Visitor pattern.
   * This pattern allows adding new operations
   * on classes in hierarchy without introducing too
   * much if() else if {} ... code.
   */
  public interface ValueVisitor {

    //basic types
    public void visit(FloatValue val);
    public void visit(BooleanValue val);
    public void visit(DateValue val);
    public void visit(EnumValue val);
    public void visit(IntegerValue val);
    public void visit(PhoneNumberValue val);
    public void visit(SceneActionValue val);

    // Timer values
    public void visit(TimerValue val);
    public void visit(TimeOfDay val);
    public void visit(Weekday val);

    // compound values
    public void visit(IntFlagValue val);
    public void visit(IntTriple val);
    public void visit(IntFlagHolder val);
    /**
     * ObjectValue has its own overload and converts to null on the web side.
     */
    public void visit(ObjectValue val);
  }
